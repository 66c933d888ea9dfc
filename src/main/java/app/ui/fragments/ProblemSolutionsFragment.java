/*
 * Shows a static help page of three expandable cards about common problems: notifications not
 * arriving, cancelling an order that was already accepted, and a customer who does not answer the
 * courier. onCreateView inflates the layout, finds each card by id and sets its title and body
 * text. The screen loads nothing from elsewhere and keeps no state between calls.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.solbelio.lojista.R;

import net.theluckycoder.expandablecardview.ExpandableCardView;

public final class ProblemSolutionsFragment extends Fragment {

    public ProblemSolutionsFragment() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = layoutinflater.inflate(R.layout.fragment_problem_solutions, viewgroup, false);
        // The casts need card, card2 and card3 in this layout to be ExpandableCardView views; if
        // an id is missing, findViewById returns null and the setter call throws.
        ExpandableCardView card = (ExpandableCardView) view.findViewById(R.id.card);
        card.setCardTitle("1 - Meu aplicativo não esta notificando!");
        // Paragraphs are separated by blank lines and each begins with a space, list items are
        // indented with two spaces and a dash, and the trailing line breaks leave room below the
        // last paragraph.
        card.setCardDescription(" Verifique se todas permissões de notificação do aplicativo estão liberadas no aparelho.\n\n Para isso, acesse a página de Ajustes avançados presente nas configurações do aplicativo.\n\n Dependendo da versão do sistema Android, os tipos de permissões podem variar, porém ative nas Notificações e/ou Permissões as seguintes opções caso houver:\n\n  - Mostrar notificação na tela de bloqueio\n\n  - Emitir som e exibir na tela\n\n  - Vibrar\n\n  - Exibir janelas pop-up\n\n  - Mostrar janelas pop-up enquanto estiver em segundo plano\n\n  - Início automático\n\n  - Sobrepor a outros apps\n\n Verifique também se a permissão para funcionamento em segundo plano foi ativada na pagina de pedidos em andamento.\n\n Nota: O receptor de pedidos ShopDesk pode apresentar instabilidade nas notificações em aparelhos que contenham aplicações tais como anti-vírus, limpadores e multiplicadores de ambientes para múltiplas contas. Nesses casos é necessário configurar essas aplicações para liberação de recursos do app possivelmente bloqueados. \n\n\n");
        ExpandableCardView card2 = (ExpandableCardView) view.findViewById(R.id.card2);
        card2.setCardTitle("2 - Aceitei um pedido, porém o cliente quer cancelar ou não conseguirei entregar. E agora?");
        // Tells the store that an approved order can only be cancelled by contacting platform
        // support with the order number and the reason, and that frequent cancellations can lead
        // to sanctions.
        card2.setCardDescription(" Após o pedido ser aprovado, não é possível o estabelecimento cancelar por conta própria.\n\n Nesse caso é necessário contatar a administração da plataforma através da página \"Suporte\" presente no receptor e informar o número do pedido e o motivo do cancelamento. Solicitações enviadas sem uma destas informações não serão efetivadas.\n\n Vale ressaltar que o excesso de cancelamento pode causar o fechamento  momentâneo da loja ou até mesmo abrir investigação através de cruzamentos de dados para averiguar se está havendo manobra para não efetivação de vendas.\n\n");
        ExpandableCardView card3 = (ExpandableCardView) view.findViewById(R.id.card3);
        card3.setCardTitle("3 - Cliente fez o pedido e não atendeu o entregador. O que fazer?");
        // Asks the store to report the order number and the details, so the order is cancelled and
        // left out of its sales count.
        card3.setCardDescription(" Nesse caso comunique a administração da plataforma informando o número do pedido e os detalhes do ocorrido para que seja efetuado o cancelamento e assim não seja contabilizado na apuração de suas vendas.\n\n Nesse tipo de ocorrência a plataforma não se responsabiliza por possíveis prejuízos causados pelo usuário.\n\n");
        return view;
    }
}
